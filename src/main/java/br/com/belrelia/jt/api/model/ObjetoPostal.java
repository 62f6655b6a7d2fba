/*
 * Carrier-side postal object: label number, service code, weight and size, recipient, domestic
 * data and posting results, each scalar kept as text.
 */
package br.com.belrelia.jt.api.model;

import lombok.Data;

@Data
public class ObjetoPostal {
	private String numeroEtiqueta;
	private String codigoServicoPostagem;
	private String cubagem;
	private String peso;
	private Destinatario destinatario;
	private Nacional nacional;
	private DimensaoObjeto dimensaoObjeto;
	private String dataPostagemSara;
	private String statusProcessamento;
	private String numeroComprovantePostagem;
	private String valorCobrado;
}
