/*
 * Sends one blocking POST of a request's body, first passed through DesEncryptor.desEncrypt, to
 * the request's URL, with the caller's thread waiting until it ends. On HTTP 200 the whole
 * response is read, turned into T by request.parse, and given to the handler's onResponse. Any
 * other status or any exception reaches the handler's onError with a short message.
 */
package com.dradera.mobile.statistics.http;

import com.dradera.mobile.statistics.DesEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpExecutor<T>
{
	public void execute(RequestBase<T> request)
	{
		HttpURLConnection conn = null;
		ByteArrayOutputStream baos = null;
		InputStream inputStream = null;
		try
		{
			URL url = new URL(request.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/json");
			// Thirty seconds each for connecting and for reading.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.connect();
			// With a null body nothing is written and the request goes out empty.
			if (request.getBody() != null)
			{
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				try
				{
					byte[] desBytes = DesEncryptor.desEncrypt(request.getBody());
					dos.write(desBytes, 0, desBytes.length);
					dos.flush();
				}
				finally
				{
					dos.close();
				}
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK)
			{
				inputStream = conn.getInputStream();
				baos = new ByteArrayOutputStream();
				byte[] bytes = new byte[8192];
				int read = inputStream.read(bytes);
				// read returns -1 at end of stream, ending the loop after the last chunk of up to
				// 8192 bytes.
				while (read >= 1)
				{
					baos.write(bytes, 0, read);
					read = inputStream.read(bytes);
				}
				byte[] rawBytes = baos.toByteArray();
				T result = request.parse(rawBytes);
				request.handler.onResponse(result);
			}
			else
			{
				// Any status other than 200, including other 2xx codes, is reported as an error.
				request.handler.onError("服务器错误 code=" + code);
			}
			conn.disconnect();
		}
		catch (MalformedURLException e)
		{
			request.handler.onError("地址解析失败");
		}
		catch (UnsupportedEncodingException e)
		{
			request.handler.onError("数据异常");
			e.printStackTrace();
		}
		catch (ProtocolException e)
		{
			request.handler.onError("网络连接失败");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			request.handler.onError("网络连接失败");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			request.handler.onError("数据异常");
			e.printStackTrace();
		}
		finally
		{
			// Runs after success or failure, closing the streams and disconnecting the connection.
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (baos != null)
				{
					baos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

}
