// Stand-in for the host platform's ConsultaEtiqueta, which is not available here; the plug-in only names the type.
package br.com.belrelia.transporte.api.model;

public class ConsultaEtiqueta {
}
