/*
 * Create-order request, sent as the bizContent JSON: customer code and digest, the txlogisticId
 * echoed back in the response, shipment and invoice data, sender, receiver, translate and items,
 * which EnviarPostagemTest expects left out for an object with none.
 */
package br.com.belrelia.jt.model.request.pedido;

import java.util.List;

import lombok.Data;

@Data
public class Order {
	private String customerCode;
	private String digest;
	private String txlogisticId;
	private String expressType;
	private Integer orderType;
	private String serviceType;
	private String deliveryType;
	private String payType;
	private String goodsType;
	private Integer weight;
	private Integer totalQuantity;
	private String invoiceNumber;
	private String invoiceSerialNumber;
	private String invoiceMoney;
	private String taxCode;
	private String invoiceAccessKey;
	private String invoiceIssueDate;
	private Sender sender;
	private Receiver receiver;
	private Translate translate;
	private List<Item> items;
}
