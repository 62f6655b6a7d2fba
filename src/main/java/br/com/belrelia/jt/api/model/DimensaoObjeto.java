/*
 * Object type and size fields, each kept as text, generated accessors.
 */
package br.com.belrelia.jt.api.model;

import lombok.Data;

@Data
public class DimensaoObjeto {
	private String tipoObjeto;
	private String dimensaoAltura;
	private String dimensaoLargura;
	private String dimensaoComprimento;
	private String dimensaoDiametro;
}
