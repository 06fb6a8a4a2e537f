/*
 * Sends an HTTP POST with a form-style body and reads back the response text. postAsync hands the
 * work to a new PostThread and returns at once, so the response is discarded; postRequest does the
 * blocking work on the calling thread. postRequest writes the body, reads every response line, and
 * closes both streams in finally whether or not the request failed.
 */
package com.weltetia.cloud.jdpush.connect;

import com.weltetia.cloud.jdpush.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * 发送HTTP请求类，HttpPoster.
 */
public class HttpPoster {

    /**
     * HTTP POST请求，异步调用.
     *
     * @param url   请求的URL地址
     * @param param 请求的查询参数,写在最后，格式 name1=value1&name2=value2
     */
    public static void postAsync(String url, String param) {
        new PostThread(url, param).start();
    }

    /**
     * 向指定 URL 发送POST方法的请求.
     *
     * @param url   发送请求的 URL
     * @param param 请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
     * @return 所代表远程资源的响应结果
     */
    static String postRequest(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        // Returned unchanged if any step in the try throws, so a failed request yields the empty
        // string.
        String result = "";
        FileLogger.log("1");
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line terminators, so a multi-line response comes back joined with no
            // separator; lines "a" and "b" give "ab".
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally {
            // The writer is closed before the reader; a close failure is only printed, and the
            // response already collected is still returned.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
