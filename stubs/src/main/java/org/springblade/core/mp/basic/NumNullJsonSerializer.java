/*
 * Stand-in for SpringBlade's org.springblade.core.mp.basic.NumNullJsonSerializer, which the 3.7.1
 * jars on Maven Central lack: the null writer of the Long ids that go to JSON as strings.
 */
package org.springblade.core.mp.basic;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class NumNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeString("");
	}

}
