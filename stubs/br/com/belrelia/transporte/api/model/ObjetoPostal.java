// Stand-in for the host platform's postal object, which is not available here: the members that the plug-in calls.
package br.com.belrelia.transporte.api.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class ObjetoPostal {
	private Long codigoPedido;
	private String codigoServico;
	private Destinatario destinatario;
	private List<ItemPostal> itens;
	private Double peso;
	private Double altura;
	private Double largura;
	private Double comprimento;
	private Long numeroNotaFiscal;
	private String serieNotaFiscal;
	private BigDecimal valorNotaFiscal;
	private BigDecimal valorCobrado;
	private String chaveNotaFiscal;
	private Date dataEmissaonota;
	private String comprovantePostagem;
	private Long idPostagemItem;
	private String codigoRastreio;
	private String etiquetaBase64;
	private TransacaoApi transacaoApi;
}
