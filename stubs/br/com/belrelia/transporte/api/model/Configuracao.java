// Stand-in for the host platform's carrier configuration, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import lombok.Data;

@Data
public class Configuracao {
	private String url;
	private String usuario;
	private String senha;
	private String identificador;
	private String codigoAutorizadorPostagem;
	private String contrato;
	private String numeroDiretoria;
	private String codigoAdministrativo;
}
