/*
 * TypeReference fixing JsonHeader<CustomerInfo> as the target type for Jackson; the task field
 * only keeps a reference.
 */
package com.melleza.net;

import com.syneto.entity.CustomerInfo;
import com.syneto.entity.JsonHeader;

import org.codehaus.jackson.type.TypeReference;

class CustomerInfoType extends TypeReference<JsonHeader<CustomerInfo>> {

	final ConsumeInfoTask task;
	CustomerInfoType(final ConsumeInfoTask task) {
		this.task = task;
	}
}
