// Stand-in for the host platform's result of a carrier call, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import lombok.Data;

@Data
public class TransacaoApi {
	private boolean success;
	private String message;
}
