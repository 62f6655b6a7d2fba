// Stand-in for the host platform's DetalheRastreio, which is not available here; the plug-in only names the type.
package br.com.belrelia.transporte.api.model;

public class DetalheRastreio {
}
