/*
 * Uploads one file off the main thread as a single multipart/form-data POST part named "file",
 * then reports the outcome on the main thread through the optional CrashContext callback.
 * doInBackground streams the file and returns "200" once the response can be read, or "-1" on any
 * exception. onPostExecute maps that string to onSuccess or onFailure. The file and URL come from
 * the constructor, not from the execute params.
 */
package com.lantevan.pgyersdk.http;

import android.os.AsyncTask;
import android.util.Log;

import com.lantevan.pgyersdk.callback.CrashContext;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFileTask extends AsyncTask<String, Integer, String> {
    public static final String TAG = "PGY_UploadFileTask";
    public CrashContext callback;
    public String filePath;
    public String uploadUrl;

    public UploadFileTask(String filePath, String uploadUrl, CrashContext callback) {
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        this.callback = callback;
    }

    public void onPreExecute() {

    }

    public String doInBackground(String... params) {
        HttpURLConnection conn = null;
        // new一个URL对象
        try {
            int readBytes = 0;
            URL url = new URL(uploadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false);// 不允许使用缓存
            conn.setRequestMethod("POST");// 请求方式
            conn.setConnectTimeout(6000);
            conn.setRequestProperty("Connection", "Keep-Alive");// 开启长连接
            conn.setRequestProperty("Charset", "UTF-8");// 设置编码
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + "******");
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            // The fixed "******" boundary must match the one declared in Content-Type, and the
            // closing marker adds a trailing "--". The filename is the text after the last '/'; a
            // path with no '/' gives index -1 + 1 = 0, so the whole path is sent.
            os.writeBytes("--" + "******" + "\r\n");
            /*
             * filename是文件的名字，包含后缀名的 比如:abc.png
             */
            os.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + filePath.substring (filePath.lastIndexOf ("/") + 1) + "\"" + "\r\n");
            os.writeBytes("\r\n");

            FileInputStream inputStream = new FileInputStream(filePath);
            // available() serves as the total size for progress. For a 16384-byte file, the first
            // 8192-byte read publishes 50 and the second publishes 100. An empty file ends the
            // loop at once, so no division happens.
            float fileLength = inputStream.available();
            int temp;
            byte[] bufferOut = new byte[8192];
            while ((temp = inputStream.read(bufferOut)) != -1) {
                os.write(bufferOut, 0, temp);
                readBytes+=temp;
                publishProgress((int)((readBytes / fileLength) * 100));
            }
            inputStream.close();

            os.writeBytes("\r\n");
            os.writeBytes("--" + "******"
                    + "--" + "\r\n");

            try {
                os.flush();
                // Reading the response is what sends the request. HttpURLConnection throws
                // IOException here for error status codes, and that becomes "-1". Only the first
                // line is read, and it is discarded.
                InputStream is = conn.getInputStream();// 实际发送请求
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader bfr = new BufferedReader(isr);
                bfr.readLine();
                os.close();
                is.close();
                return "200";
            } catch (IOException e) {
                e.printStackTrace();
                return "-1";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    public void onPostExecute(String result) {
        // Any result other than "200" reaches onFailure as a bare Exception with no cause.
        if ("200".equals(result)) {
            Log.d(TAG, "Request the success");
            if (callback!=null){
                callback.onSuccess(result);
            }
        }else {
            if (callback!=null){
                callback.onFailure(new Exception());
            }
        }
    }


    public void onProgressUpdate(Integer... progress) {

    }

}
