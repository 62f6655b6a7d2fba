// Stand-in for the host platform's carrier exception, which is not available here.
package br.com.belrelia.transporte.api.interfaces;

public class TransporteException extends Exception {
	public TransporteException(String message) {
		super(message);
	}

	public TransporteException(String message, Throwable cause) {
		super(message, cause);
	}
}
