// Stand-in for the host platform's address, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import lombok.Data;

@Data
public class Endereco {
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String uf;
	private String cep;
}
