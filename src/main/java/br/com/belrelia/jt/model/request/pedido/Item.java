/*
 * One goods line of an order: description, name, NCM, type, count.
 */
package br.com.belrelia.jt.model.request.pedido;

import lombok.Data;

@Data
public class Item {
	private String desc;
	private String itemName;
	private String itemNcm;
	private String itemType;
	private String number;
}
