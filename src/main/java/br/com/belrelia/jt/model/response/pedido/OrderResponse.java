/*
 * Reply to a create-order call: msg, and under data a list pairing each txlogisticId with its
 * billCode.
 */
package br.com.belrelia.jt.model.response.pedido;

import java.util.List;

import lombok.Data;

@Data
public class OrderResponse {
	private String msg;
	private OrderData data;

	@Data
	public static class OrderData {
		private List<OrderResult> orderList;
	}

	@Data
	public static class OrderResult {
		private String txlogisticId;
		private String billCode;
	}
}
