// Stand-in for the host platform's sender, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import lombok.Data;

@Data
public class Remetente {
	private String nome;
	private String cnpj;
	private String ie;
	private String email;
	private String telefone;
	private byte[] logo;
	private Endereco endereco;
}
