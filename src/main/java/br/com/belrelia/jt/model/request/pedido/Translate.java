package br.com.belrelia.jt.model.request.pedido;

/** The translated copy of the sender's block: the same fields as Sender. */
public class Translate extends Sender {
}
