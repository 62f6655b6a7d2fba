/*
 * Bundles one postal object with its sender and a grouping identifier.
 */
package br.com.belrelia.jt.api.model;

import lombok.Data;

@Data
public class ImprimeRalatorioEtiqueta {
	private ObjetoPostal postal;
	private Remetente remetente;
	private String identificadorAgrupamento;
}
