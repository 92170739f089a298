/*
 * Jackson type token that lets PaymentRequestTask bind a response body to a JsonHeader carrying a
 * String payload.
 */
package com.melleza.supplyclient;

import com.syneto.entity.JsonHeader;

import org.codehaus.jackson.type.TypeReference;

class JsonHeaderTypeReference extends TypeReference<JsonHeader<String>> {
	final PaymentRequestTask owner;

	JsonHeaderTypeReference(PaymentRequestTask owner) {
		this.owner = owner;
	}
}
