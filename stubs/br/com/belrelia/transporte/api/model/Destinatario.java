// Stand-in for the host platform's recipient, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import lombok.Data;

@Data
public class Destinatario {
	private String nome;
	private String cpfCnpj;
	private String email;
	private String telefone;
	private Endereco endereco;
}
