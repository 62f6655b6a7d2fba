/*
 * Sends an order to a J&T endpoint as a form-encoded POST whose single field, bizContent, carries
 * the order text, and returns the response body mapped to OrderResponse. The caller supplies the
 * account token, the precomputed digest and the URL. getHeaders adds these together with a fresh
 * timestamp on each call, and nothing is kept between calls.
 */
package br.com.belrelia.jt.service;

import br.com.belrelia.jt.model.response.pedido.OrderResponse;

import java.time.Instant;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class jtService {
	private static HttpHeaders getHeaders(String token, String digestHeader) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/x-www-form-urlencoded");
		headers.add("apiAccount", token);
		headers.add("digest", digestHeader);
		// Epoch seconds are read when the headers are built, so each request carries its own
		// current time.
		headers.add("timestamp", String.valueOf(Instant.now().getEpochSecond()));

		return headers;
	}

	public static OrderResponse CreateOrder(String token, String order, String digestHeader, String url) {
		RestTemplate restTemplate = new RestTemplate();
		MultiValueMap<String, String> mapValues = new LinkedMultiValueMap<>();
		mapValues.add("bizContent", order);
		
		System.out.println("URL utilizada para integração J&T: " + url);
		
		HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<MultiValueMap<String, String>>(mapValues,
				getHeaders(token, digestHeader));
		// With RestTemplate's default error handler, a 4xx or 5xx reply throws instead of
		// returning, and the returned body may be null when the reply has none.
		ResponseEntity<OrderResponse> orderResponse = restTemplate.exchange(url, HttpMethod.POST, entity,
				OrderResponse.class);
		return orderResponse.getBody();
	}
}
