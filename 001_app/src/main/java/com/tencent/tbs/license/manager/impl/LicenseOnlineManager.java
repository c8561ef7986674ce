/*
 * Checks an online license for the host app and keeps it fresh. authenticate first swaps in any
 * pending update file, then reads the stored license, verifies its signature, decrypts it, and
 * checks type, key, package, screen id, cached report count and validity before calling onSuccess.
 * With no stored license it requests one from the server instead. handleResponse runs the server's
 * binary reply through the same verify, decrypt and check chain, then stores it either as the
 * current license or as the pending update. The token field is set from the stored file or from
 * the reply, and is shared with the report uploads.
 */
package com.tencent.tbs.license.manager.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.data.EncryptedLicense;
import com.tencent.tbs.license.data.LicenseData;
import com.tencent.tbs.license.manager.AbstractOnlineManager;
import com.tencent.tbs.license.utils.AmountReporter;
import com.tencent.tbs.license.utils.HttpRequest;
import com.tencent.tbs.license.utils.LogClient;
import com.tencent.tbs.license.utils.ReportConfig;
import com.tencent.tbs.license.utils.ReportResponseHandler;
import com.tencent.tbs.license.utils.RequestTask;
import com.tencent.tbs.license.utils.common.Base64Codec;
import com.tencent.tbs.license.utils.common.Base64Utils;
import com.tencent.tbs.license.utils.common.ByteCodec;
import com.tencent.tbs.license.utils.common.CipherConfig;
import com.tencent.tbs.license.utils.common.CryptoAlgorithms;
import com.tencent.tbs.license.utils.common.DeviceIdentifier;
import com.tencent.tbs.license.utils.common.FileUtils2;
import com.tencent.tbs.license.utils.common.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

//在线LicenseManager
public final class LicenseOnlineManager extends AbstractOnlineManager {

    //服务端返回的token
    public String token;

    //授权码
    public String licenseKey = null;

    /**
     * Used for the package-name checks and for the local screen id, which is sent in requests and
     * compared against the license.
     */
    public final Context context;

    //缓存上报数量
    public int reportCount = 0;

    //上报工具类
    public final AmountReporter reporter;

    /**
     * Logs action 2000 and records the amount on the reporter, then posts token and incr_amount as
     * JSON to the report URL on the task executor. The token is set only by authenticate or
     * handleResponse, so before either has run nothing is sent, though the amount is still stored
     * on the reporter.
     */
    @Override
    public final void reportAmount(int amount) {
        uploadActionCode(2000);
        logger.log("reportAmount = " + amount);
        reporter.amount = amount;
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
            map.put("incr_amount", String.valueOf(amount));
            String body = new JSONObject(map).toString();
            HttpRequest request = new HttpRequest(reporter.urlManager.getReportURL(), null, body.getBytes());
            request.callback = new ReportResponseHandler(reporter, false);
            TaskExecutor.execute(new RequestTask(request));
        }
    }

    //构造函数
    public LicenseOnlineManager(Context context, LicenseManagerConfig config) {
        super(context, config);
        this.context = context;
        // The reporter is created here, so it already exists when handleResponse reads
        // manager.reporter for the cached-report upload.
        reporter = new AmountReporter(createReportConfig(), config.getURLManager());
    }

    @Override
    public final void init(String key) {
        // Only stores the key; authenticate rejects a null or empty one, and sendRequest takes its
        // key as a parameter instead.
        licenseKey = key;
    }

    //获取上报配置
    public final ReportConfig createReportConfig() {
        ReportConfig config = new ReportConfig();
        // The callback overrides nothing, so report results get no handling from this class.
        ReportConfig.ReportCallback callback = new ReportConfig.ReportCallback() {};
        config.callback = callback;
        return config;
    }

    @Override
    public final void authenticate() {

        // An empty key fails with 102 before any file is read, and handleError still deletes any
        // stored license.
        if (TextUtils.isEmpty(licenseKey)) {
            handleError(102, "license key not set");
            return;
        }

        //检查最新版本的授权文件是否存在
        if (fileHelper.getLatestLicenseFile().exists()) {
            logger.log("latest license exist, updating");
            try {
                //用最新的授权文件替换本地授权文件
                File file = fileHelper.getLicenseFile();
                if (file.exists()) {
                    FileUtils2.delete(file);
                }
                fileHelper.getLatestLicenseFile().renameTo(fileHelper.getLicenseFile());
            } catch (Exception e) {
                //忽略
            }
        }

        //检查授权文件是否存在
        if (fileHelper.getLicenseFile().exists()) {
            logger.log("local license exist");

            EncryptedLicense encrypted;
            //解析授权文件
            try {
                // The stored file is JSON with Base64 fields: lc holds the raw license bytes and
                // tk holds the 32-byte token, matching what handleResponse writes.
                byte[] data = FileUtils2.readBytes(fileHelper.getLicenseFile());
                JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
                encrypted = fileHelper.parseEncryptedLicense(Base64Utils.decode(object.optString("lc")));
                token = new String(Base64Utils.decode(object.optString("tk")), Base64Utils.CHARSET);
            } catch (Throwable e) {
                handleError(202, "failed to parse license");
                return;
            }

            //验证签名
            try {
                // The signature covers the still-encrypted content, and both the signature and the
                // public key are stored as Base64 text inside the license. A false verify gives
                // 204; any exception gives 203 with its message.
                byte[] signedData = encrypted.content;
                byte[] signature = Base64Codec.decode(ByteCodec.bytesToString(encrypted.signature));
                byte[] publicKeyBytes = Base64Codec.decode(ByteCodec.bytesToString(encrypted.publicKey));
                PublicKey publicKey = KeyFactory.getInstance(String.valueOf(CryptoAlgorithms.KEY_ALGORITHM))
                        .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                Signature verifier = Signature.getInstance(String.valueOf(CryptoAlgorithms.SIGNATURE_ALGORITHM));
                verifier.initVerify(publicKey);
                verifier.update(signedData);
                boolean valid = verifier.verify(signature);
                if (!valid) {
                    handleError(204, "failed to verify");
                    return;
                }
            } catch (Exception e) {
                handleError(203, e.getMessage());
                return;
            }

            //解密
            String content;
            try {
                // The content is Base64 text of ciphertext. The symmetric key is the license's own
                // secretKey bytes read as a string and re-encoded with the platform default
                // charset.
                String encryptedText = ByteCodec.bytesToString(encrypted.content);
                byte[] keyBytes = ByteCodec.bytesToString(encrypted.secretKey).getBytes();
                byte[] encryptedBytes = Base64Codec.decode(encryptedText);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(CipherConfig.KEY_ALGORITHM));
                Cipher cipher = Cipher.getInstance(String.valueOf(CipherConfig.TRANSFORMATION));
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] result = cipher.doFinal(encryptedBytes);
                content = new String(result, "utf-8");
            } catch (Exception e) {
                handleError(205, e.getMessage());
                return;
            }

            //构造授权内容data
            LicenseData data;
            try {
                data = fileHelper.parseLicenseData(content);
            } catch (JSONException e) {
                handleError(206, e.getMessage());
                return;
            }

            // parseLicenseData can return null without throwing; that case is reported as 207.
            if (data == null) {
                handleError(207, "not license data");
                return;
            }

            //检验数据实体
            //是否在线授权
            if (!data.type.equalsIgnoreCase("ol")) {
                handleError(208, data.type);
                return;
            }

            //授权码是否一致
            if (!licenseKey.equals(data.licenseKey)) {
                handleError(209, "licenseKey not match");
                return;
            }

            //包名是否一致
            if (!context.getPackageName().equals(data.packageName)) {
                handleError(210, "package not match");
                return;
            }

            //设备号是否一致
            int localDevice = DeviceIdentifier.getScreenId(context, screenConfig);
            int expectDevice = data.screen;
            if (localDevice != 0 && expectDevice != 0 && localDevice != expectDevice) {
                callback.onError(211,
                        "device not match. local = " + localDevice + "， expect = " + expectDevice);
                return;
            }

            // The cache key is derived from the license's screen id, not the local one.
            // handleResponse uses the same source when it seeds the cache from licenseData.screen.
            String key = fileHelper.deriveCacheKey(String.valueOf(expectDevice));

            //解密缓存的上报数据
            String jsonStr;
            try {
                // The file ca holds Base64 ciphertext of a JSON object. Any read or decrypt
                // failure, including a missing file, leaves jsonStr null for the parse below to
                // deal with.
                byte[] array = FileUtils2.readBytes(new File(fileHelper.dir, "ca"));
                String cache = new String(array, StandardCharsets.UTF_8);
                byte[] bytes = cache.getBytes();
                byte[] rawKeyBytes = key.getBytes();
                byte[] rawBytes = Base64.decode(bytes, Base64.NO_WRAP);
                SecretKeySpec rawKey = new SecretKeySpec(rawKeyBytes, String.valueOf(CipherConfig.KEY_ALGORITHM));
                Cipher cipher = Cipher.getInstance(String.valueOf(CipherConfig.TRANSFORMATION));
                cipher.init(Cipher.DECRYPT_MODE, rawKey);
                byte[] result = cipher.doFinal(rawBytes);
                jsonStr = new String(result, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                jsonStr = null;
            }

            try {
                // crc is the cached report count, and optInt yields 0 when it is absent. A count
                // above 100 fails with 227. A null or malformed string lands in the catch, which
                // deletes ca and fails with 226. handleError also deletes the license, so the next
                // authenticate makes a fresh request, and its response calls initReportCache.
                JSONObject jsonObject = new JSONObject(jsonStr);
                reportCount = jsonObject.optInt("crc");
                if (reportCount > 100) {
                    handleError(227, "exceeded the maximum number of cached reports");
                    return;
                }
            } catch (Throwable e) {
                try {
                    FileUtils2.delete(new File(fileHelper.dir, "ca"));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                handleError(226, "fail to parse cache report data");
                return;
            }

            //授权为无效授权
            if (data.invalid) {
                handleError(212, "license invalid");
                return;
            }

            //授权检验成功
            logger.log("authenticate success");
            // Success is reported before any refresh. If the later update fails, the failure only
            // reaches the log, because onResponseError skips the callback for update jobs.
            callback.onSuccess();

            //检查是否需要更新授权
            long now = System.currentTimeMillis();
            long last = data.updateTime;
            // 86400000 ms is 24 hours. Example: an updateTime 3600000 ms before now is under a day
            // old, so the license is used as is; at a day or older, a background request fetches a
            // replacement into the latest-license file.
            if (now - last < 86400000L) {
                logger.log("no need to update license, now = " + now + ", last = " + last);
            } else {
                logger.log("need to update license, now = " + now + ", last = " + last);
                sendRequest(licenseKey, new UpdateLicenseCallback(this));
            }
        } else {
            logger.log("first request license");
            // With no local license there is nothing to verify yet; onSuccess or onError comes
            // only from the response path.
            sendRequest(licenseKey, new NewLicenseCallback(this));
        }
    }

    /**
     * Posts license_key, package_name and the local screen id as JSON to the license URL on the
     * task executor, after logging action 1000. The storage directory is created first.
     */
    public final void sendRequest(String key, HttpRequest.RequestCallback callback) {

        FileUtils2.ensureDir(fileHelper.dir);

        //请求体
        HashMap<String, String> map = new HashMap<>();
        map.put("license_key", key);
        map.put("package_name", context.getPackageName());
        map.put("screen", String.valueOf(DeviceIdentifier.getScreenId(context, screenConfig)));

        String postBodyString = new JSONObject(map).toString();

        logger.log("doRequest");
        uploadActionCode(1000);
        HttpRequest request = new HttpRequest(config.getLicenseURL(), null, postBodyString.getBytes());
        request.callback = callback;
        TaskExecutor.execute(new RequestTask(request));
    }

    /**
     * Handles the license server's reply for both first requests and refreshes. Every early
     * failure logs an action code and an error code. Update jobs use action codes 30 above the
     * first-request ones: a non-200 status sends 1032 instead of 1002, and both cases report error
     * 309.
     */
    public static void handleResponse(LicenseOnlineManager manager, boolean isUpdateJob, int code,
                                      InputStream inputStream) {
        manager.logger.log("HTTP onResponseReceived, isUpdateJob = " + isUpdateJob);

        //检验inputStream

        //code是否为200
        if (code != 200) {
            int actionCode = isUpdateJob ? 1032 : 1002;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 309);
            return;
        }

        //inputStream是否为null
        if (inputStream == null) {
            int actionCode = isUpdateJob ? 1032 : 1002;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 309);
            return;
        }

        //将流转为数据
        byte[] data;
        try {
            // Reads the whole stream into memory in 8 KiB chunks before any field is parsed.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            int actionCode = isUpdateJob ? 1033 : 1003;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 310);
            return;
        }

        // Reply layout: a 4-byte response code, a 4-byte length, that many bytes which are
        // skipped, a 32-byte token, and then the license bytes to the end. Example with length 5
        // and 100 bytes in total: the code is at 0, the length at 4, the skipped bytes at 8 to 12,
        // the token at 13 to 44, and the license at 45 to 99 (55 bytes).
        int offset = 0;

        //获取response_code
        int responseCode;
        try {
            responseCode = ByteCodec.toInt(ByteCodec.subBytes(data, offset, 4));
        } catch (Throwable e) {
            int actionCode = isUpdateJob ? 1034 : 1004;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 311);
            return;
        }
        offset += 4;

        //获取content长度
        int length;
        try {
            length = ByteCodec.toInt(ByteCodec.subBytes(data, offset, 4));
            // The result is discarded; any exception raised while taking this span is treated as a
            // malformed reply, with error 311.
            ByteCodec.subBytes(data, offset + 4, length);
        } catch (Throwable e) {
            int actionCode = isUpdateJob ? 1034 : 1004;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 311);
            return;
        }
        offset += 4;
        offset += length;

        //response_code不为0则出错
        if (responseCode != 0) {
            int actionCode = isUpdateJob ? 1035 : 1005;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, responseCode);
            return;
        }

        //获取token
        byte[] tokenBytes;
        try {
            tokenBytes = ByteCodec.subBytes(data, offset, 32);
        } catch (Throwable e) {
            int actionCode = isUpdateJob ? 1036 : 1006;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 312);
            return;
        }
        // The token is stored on the manager before the license is verified, so it stays in place
        // even if a later step fails. It is decoded with the platform default charset.
        manager.token = new String(tokenBytes);
        offset += 32;

        //获取授权文件的内容数据，并构建授权文件实体
        EncryptedLicense encrypted;
        byte[] license;
        try {
            // Everything after the token is the license. It is kept raw so it can be stored byte
            // for byte under lc.
            license = ByteCodec.subBytes(data, offset, data.length - offset);
            encrypted = manager.fileHelper.parseEncryptedLicense(license);
        } catch (Throwable e) {
            int actionCode = isUpdateJob ? 1037 : 1007;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 313);
            return;
        }

        //验签
        boolean valid;
        // The same signature check as in authenticate: an exception gives error 314, and a false
        // result gives 315.
        try {
            byte[] signedData = encrypted.content;
            byte[] signature = Base64Codec.decode(ByteCodec.bytesToString(encrypted.signature));
            byte[] publicKeyBytes = Base64Codec.decode(ByteCodec.bytesToString(encrypted.publicKey));
            PublicKey publicKey = KeyFactory.getInstance(String.valueOf(CryptoAlgorithms.KEY_ALGORITHM))
                    .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Signature verifier = Signature.getInstance(String.valueOf(CryptoAlgorithms.SIGNATURE_ALGORITHM));
            verifier.initVerify(publicKey);
            verifier.update(signedData);
            valid = verifier.verify(signature);
        } catch (Exception e) {
            int actionCode = isUpdateJob ? 1038 : 1008;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 314);
            return;
        }
        if (!valid) {
            int actionCode = isUpdateJob ? 1039 : 1009;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 315);
            return;
        }

        //解密
        String content;
        try {
            String encryptedText = ByteCodec.bytesToString(encrypted.content);
            byte[] keyBytes = ByteCodec.bytesToString(encrypted.secretKey).getBytes();
            byte[] encryptedBytes = Base64Codec.decode(encryptedText);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(CipherConfig.KEY_ALGORITHM));
            Cipher cipher = Cipher.getInstance(String.valueOf(CipherConfig.TRANSFORMATION));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(encryptedBytes);
            content = new String(result, "utf-8");
        } catch (Exception e) {
            int actionCode = isUpdateJob ? 1040 : 1010;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 316);
            return;
        }

        //构造授权内容data
        LicenseData licenseData;
        try {
            licenseData = manager.fileHelper.parseLicenseData(content);
        } catch (JSONException e) {
            int actionCode = isUpdateJob ? 1041 : 1011;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 317);
            return;
        }

        if (licenseData == null) {
            int actionCode = isUpdateJob ? 1042 : 1012;
            manager.uploadActionCode(actionCode);
            manager.onResponseError(isUpdateJob, 318);
            return;
        }

        //检验数据实体
        //是否在线授权
        if (!licenseData.type.equalsIgnoreCase("ol")) {
            manager.onResponseError(isUpdateJob, 319);
            return;
        }

        //授权码是否一致
        if (!manager.licenseKey.equals(licenseData.licenseKey)) {
            manager.onResponseError(isUpdateJob, 320);
            return;
        }

        //包名是否一致
        if (!manager.context.getPackageName().equals(licenseData.packageName)) {
            manager.onResponseError(isUpdateJob, 321);
            return;
        }

        manager.uploadActionCode(1100);
        //授权为无效授权
        if (licenseData.invalid) {
            manager.onResponseError(isUpdateJob, 322);
        } else {
            manager.logger.log("onResponse license success, isUpdateJob = " + isUpdateJob);
            if (!isUpdateJob) {
                if (manager.callback != null)
                    manager.callback.onSuccess();
            }
        }

        // reportCount stays 0 unless authenticate has read the cache. The cached count is sent
        // with the new token and a handler flagged true, whereas reportAmount passes false.
        if (manager.reportCount > 0 && manager.reporter != null) {
            manager.logger.log("report cache data count = " + manager.reportCount + ", isUpdateJob = " + isUpdateJob);
            //上报缓存的数据
            AmountReporter reporter = manager.reporter;
            String token = manager.token;
            int amount = reporter.amount = manager.reportCount;
            HashMap<String, String> reportData = new HashMap<>();
            if (!TextUtils.isEmpty(token)) {
                reportData.put("token", token);
                reportData.put("incr_amount", String.valueOf(amount));
                String body = new JSONObject(reportData).toString();
                HttpRequest request = new HttpRequest(reporter.urlManager.getReportURL(), null, body.getBytes());
                request.callback = new ReportResponseHandler(reporter, true);
                TaskExecutor.execute(new RequestTask(request));
            }
        }

        //存取到本地
        try {

            // Update jobs write the latest-license file, which authenticate swaps in next time.
            // First requests replace the current license and seed the report cache with a key
            // derived from the license's screen id. An IOException ends the method quietly, with
            // no error reported.
            FileUtils2.ensureDir(manager.fileHelper.dir);

            HashMap<String, String> fileData = new HashMap<>();
            fileData.put("tk", Base64Utils.encode(tokenBytes));
            fileData.put("lc", Base64Utils.encode(license));

            String pbStr = new JSONObject(fileData).toString();

            if (isUpdateJob) {
                if (manager.fileHelper.getLatestLicenseFile().exists()) {
                    File file = manager.fileHelper.getLatestLicenseFile();
                    if (file.exists()) {
                        FileUtils2.delete(file);
                    }
                }
                FileUtils2.writeBytes(manager.fileHelper.getLatestLicenseFile(), pbStr.getBytes(StandardCharsets.UTF_8));
            } else {
                if (manager.fileHelper.getLicenseFile().exists()) {
                    File file = manager.fileHelper.getLicenseFile();
                    if (file.exists()) {
                        FileUtils2.delete(file);
                    }
                }
                FileUtils2.writeBytes(manager.fileHelper.getLicenseFile(), pbStr.getBytes(StandardCharsets.UTF_8));

                String key = manager.fileHelper.deriveCacheKey(String.valueOf(licenseData.screen));
                manager.fileHelper.initReportCache(key);
            }
            manager.logger.log("store license to local, isUpdateJob = " + isUpdateJob);
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Always logs, but only first requests reach the callback, with an empty message. Update
     * failures stay silent because authenticate has already reported success.
     */
    public final void onResponseError(boolean isUpdateJob, int errorCode) {
        String message = "onResponse license error, isUpdateJob = " + isUpdateJob + ", errorCode = " + errorCode;
        LogClient logClient = logger.logClient;
        if (logClient != null) {
            logClient.e("LicenseOnlineManager", logger.prefix + message);
        }
        if (!isUpdateJob) {
            if (callback != null)
                callback.onError(errorCode, "");
        }
    }

    /**
     * Deletes the stored license, so the next authenticate requests a fresh one. Any throwable,
     * including one from the callback or from a null callback, is swallowed.
     */
    public final void handleError(int errorCode, String message) {
        try {
            LogClient logClient = logger.logClient;
            if (logClient != null) {
                logClient.e("LicenseOnlineManager", logger.prefix + message);
            }
            File file = fileHelper.getLicenseFile();
            if (file.exists()) {
                //授权数据属于无效数据
                FileUtils2.delete(file);
            }
            callback.onError(errorCode, message);
        } catch (Throwable ignore) {

        }
    }

    // 上传ActionCode
    public final void uploadActionCode(int actionCode) {
        // Does nothing when no uploader is set; each upload carries the action code and the SDK
        // version string.
        if (uploader != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("action_code", actionCode);
            data.put("lc_sdk_v", "1.0.25");
            uploader.upload(data);
        }
    }
}
