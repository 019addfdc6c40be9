/*
 * Checks RequestResult's rules without any screen. It covers which codes count as correct, and
 * that put stores strings encoded unless the result is built with false. It also checks that a
 * result built from another result's map reads back the original text. Finally, a Hessian proxy
 * aimed at a port with nothing listening must return a result rather than throw.
 */
package com.valvinor.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valvinor.api.model.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The reply rules every screen rests on: what counts as success, encoded strings, a server out of reach. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	@Test
	public void successIsCodeOneTo2999AndStringsTravelEncoded() {
		RequestResult result = new RequestResult();
		// A fresh result is not correct; 2999 is and 3000 is not, so 2999 is the top of the
		// accepted range.
		assertFalse(result.isCorrect());
		result.setCode(2999);
		assertTrue(result.isCorrect());
		result.setCode(3000);
		assertFalse(result.isCorrect());

		result.put("password", "123456");
		// The map holds an encoded form, while getString turns it back into the text that was put.
		assertNotEquals("123456", result.getMap().get("password"));
		assertEquals("123456", result.getString("password"));
		RequestResult plain = new RequestResult(false);
		plain.put("password", "123456");
		assertEquals("123456", plain.getMap().get("password"));
	}

	@Test
	public void aResultBuiltFromAReplysMapReadsItsStrings() {
		RequestResult reply = new RequestResult();
		reply.put("username", "13800000001");
		RequestResult copy = new RequestResult(true, 1, reply.getMap());
		assertEquals("13800000001", copy.getString("username"));
	}

	@Test
	public void serverOutOfReachAnswersNetworkError() throws Exception {
		// Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
		// listening there, so the call below is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		IPublicAPI api = (IPublicAPI) new MyHessianFactory().create(IPublicAPI.class,
				"http://127.0.0.1:" + port + "/hessian/public", getClass().getClassLoader());
		RequestResult result = api.checkUser("13800000001");
		assertEquals(4000, result.getCode());
		assertFalse(result.isCorrect());
		assertEquals("网络连接失败，请检查您的网络是否正常", result.getMsg());
	}
}
