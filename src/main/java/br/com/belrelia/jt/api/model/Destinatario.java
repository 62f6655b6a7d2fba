/*
 * Recipient fields of the carrier's model, all kept as text, with accessors generated by Lombok
 * @Data.
 */
package br.com.belrelia.jt.api.model;

import lombok.Data;

@Data
public class Destinatario {
	private String nomeDestinatario;
	private String telefoneDestinatario;
	private String celularDestinatario;
	private String logradouroDestinatario;
	private String complementoDestinatario;
	private String numeroEndDestinatario;
	private String cpfCnpjDestinatario;
}
