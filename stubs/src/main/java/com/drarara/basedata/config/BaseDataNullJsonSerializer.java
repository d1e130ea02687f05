/*
 * Stand-in for drarara-basedata's BaseDataNullJsonSerializer: writes a null property (mostly ids
 * that go to JSON as strings) as the empty string.
 */
package com.drarara.basedata.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class BaseDataNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeString("");
	}

}
