// Stand-in for the host platform's posted item, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import lombok.Data;

@Data
public class ItemPostal {
	private String descricao;
	private String ncm;
	private String tipo;
	private Integer number;
}
