/*
 * Domestic part of a postal object: destination district, city, state and CEP, invoice data,
 * content description and the validaCepDestino check digit, all as strings.
 */
package br.com.belrelia.jt.api.model;

import lombok.Data;

@Data
public class Nacional {
	private String bairroDestinatario;
	private String cidadeDestinatario;
	private String ufDestinatario;
	private String cepDestinatario;
	private String codigoUsuarioPostal;
	private String centroCustoCliente;
	private String numeroNotaFiscal;
	private String serieNotaFiscal;
	private String valorNotaFiscal;
	private String naturezaNotaFiscal;
	private String descricaoObjeto;
	private String valorAcobrar;
	private String validaCepDestino;
}
