/*
 * Checks two pieces of HttpRequester and AdParamBuilder with no server or activity involved:
 * extracting the filter text from a page, and building form bodies through two equivalent call
 * sequences under the requester's separators.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	@Test
	public void extractFilterTakesWhatFollowsThePrefixInTheFirstBraces() {
		// Only the text between "{TORDENIX" and the next '}' is returned. Another prefix, a '}'
		// before the opening, no braces at all, or null input each give null.
		assertEquals("a|b,c", HttpRequester.extractFilter("<p>{TORDENIXa|b,c}</p>"));
		assertEquals("0", HttpRequester.extractFilter("{TORDENIX0}"));
		assertNull(HttpRequester.extractFilter("{OTHER0}"));
		assertNull(HttpRequester.extractFilter("}{TORDENIX0"));
		assertNull(HttpRequester.extractFilter("TORDENIX0"));
		assertNull(HttpRequester.extractFilter(null));
	}

	@Test
	public void buildersMakeAnEncodedFormBodyWithTheRequestersSeparators() {
		HttpRequester requester = new HttpRequester();
		AdParamBuilder builder = new AdParamBuilder(requester);
		builder.reset();
		// APP_KEY is sent as "code", DEVICE_ID as "key" and KEY_MESSAGE as "msg". Values are UTF-8
		// URL-encoded with spaces as '+', and a null value becomes empty.
		builder.put(CommonParams.APP_KEY, "a b&c=d");
		builder.put(CommonParams.DEVICE_ID, null);
		builder.put(AdParamBuilder.KEY_MESSAGE, "请求");
		String body = builder.build();
		assertEquals("code=a+b%26c%3Dd&key=&msg=%E8%AF%B7%E6%B1%82", body);

		// The clear/append/assemble sequence must give the same body as reset/put/build.
		builder.clear();
		builder.append(CommonParams.APP_KEY, "a b&c=d");
		builder.append(CommonParams.DEVICE_ID, null);
		builder.append(AdParamBuilder.KEY_MESSAGE, "请求");
		assertEquals(body, builder.assemble());

		// Separators are read from the requester at build time, so changing them after the builder
		// exists changes its output.
		requester.keyValueSeparator = ":";
		requester.pairSeparator = ";";
		builder.reset();
		builder.put(TcParamBuilder.KEY_TYPE, "1");
		builder.put(AdParamBuilder.KEY_DATA, "x");
		assertEquals("type:1;data:x", builder.build());
	}
}
