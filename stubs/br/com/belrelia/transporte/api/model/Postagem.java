// Stand-in for the host platform's posting, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import java.util.List;

import lombok.Data;

@Data
public class Postagem {
	private Remetente remetente;
	private List<ObjetoPostal> objetoPostals;
}
