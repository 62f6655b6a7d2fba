/*
 * Sender block of an order, repeated by Translate; phone keeps its area code in front, e.g. "11
 * 33334444" with areaCode "11".
 */
package br.com.belrelia.jt.model.request.pedido;

import lombok.Data;

@Data
public class Sender {
	private String name;
	private String company;
	private String postCode;
	private String mailBox;
	private String taxNumber;
	private String phone;
	private String prov;
	private String city;
	private String area;
	private String street;
	private String streetNumber;
	private String address;
	private String areaCode;
	private String ieNumber;
}
