/*
 * Authenticates an offline license on the device. The license string comes from init or, when that
 * is empty, from the license file. It is Base64-decoded, split into parts, checked against the
 * signature with the public key it carries, decrypted with its bundled secret key and parsed as
 * JSON. The data must then pass type, package, device, default-key and expiry checks, in that
 * order. The first failure sends one onError code and returns; passing every check calls onSuccess
 * once.
 */
package com.tencent.tbs.license.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tbs.license.LicenseErrorCodes;
import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.data.EncryptedLicense;
import com.tencent.tbs.license.data.LicenseData;
import com.tencent.tbs.license.manager.AbstractLocalManager;
import com.tencent.tbs.license.utils.LicenseFileHelper;
import com.tencent.tbs.license.utils.common.Base64Codec;
import com.tencent.tbs.license.utils.common.Base64Utils;
import com.tencent.tbs.license.utils.common.ByteCodec;
import com.tencent.tbs.license.utils.common.CipherConfig;
import com.tencent.tbs.license.utils.common.CryptoAlgorithms;
import com.tencent.tbs.license.utils.common.DeviceIdentifier;
import com.tencent.tbs.license.utils.common.FileUtils2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

public class DefaultLocalLicenseManager extends AbstractLocalManager {
    public boolean needPackageNameVerification = true;
    public String licenseKey;
    /**
     * Starts as FORMAL and is only ever moved to TRIAL, never back, so a reused manager keeps
     * reporting TRIAL.
     */
    public LicenseEnv licenseEnv = LicenseEnv.FORMAL;

    public DefaultLocalLicenseManager(Context context, LicenseManagerConfig managerConfig) {
        super(context, managerConfig);
    }

    @Override
    public final void init(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @Override
    public final void authenticate() {
        String license = this.licenseKey;
        // Continues if a key was given or the license file exists; otherwise sends 102.
        if (!TextUtils.isEmpty(license) || fileHelper.getLicenseFile().exists()) {
            LicenseData data;

            // if not call init(), try to read from the license file
            if (TextUtils.isEmpty(licenseKey)) {
                try {
                    // An empty key passed to init also falls through to this file read, which
                    // decodes bytes with the platform default charset.
                    license = new String(FileUtils2.readFile(fileHelper.getLicenseFile().getAbsolutePath()));
                } catch (Exception e) {
                    callBack.onError(LicenseErrorCodes.LOCAL_LICENSE_LOAD_EXCEPTION, e.getMessage());
                    return;
                }
            }

            // split, extract the license
            EncryptedLicense encLicense;
            try {
                encLicense = LicenseFileHelper.parseLicense(Base64Utils.decode(license));
            } catch (Throwable t) {
                callBack.onError(LicenseErrorCodes.LOCAL_FAILED_TO_PARSE_LICENSE, t.getMessage());
                return;
            }

            // verify
            boolean verified;
            try {
                byte[] content = encLicense.content;
                // The signature and public key are stored as Base64 text, so their bytes are
                // turned back into strings and decoded; the content is verified as raw bytes.
                byte[] signature = Base64Codec.decode(ByteCodec.bytesToString(encLicense.signature));
                byte[] publicKeyBytes = Base64Codec.decode(ByteCodec.bytesToString(encLicense.publicKey));
                PublicKey publicKey = KeyFactory.getInstance(String.valueOf(CryptoAlgorithms.KEY_ALGORITHM))
                        .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                Signature verifier = Signature.getInstance(String.valueOf(CryptoAlgorithms.SIGNATURE_ALGORITHM));
                verifier.initVerify(publicKey);
                verifier.update(content);
                verified = verifier.verify(signature);
            } catch (Exception e) {
                callBack.onError(LicenseErrorCodes.LOCAL_FAILED_TO_VERIFY_LICENSE_EXCEPTION,
                        e.getMessage());
                return;
            }
            // A rejected signature (204) is kept apart from an exception during the check (203).
            if (!verified) {
                callBack.onError(LicenseErrorCodes.LOCAL_FAILED_TO_VERIFY_LICENSE,
                        "failed to verify license");
                return;
            }

            // decrypt
            String rawLicense;
            try {
                // The content verified above is Base64 text, so the signature covers the encoded
                // form and the ciphertext comes only after this decode.
                String encoded = ByteCodec.bytesToString(encLicense.content);
                // The key bytes come from the default charset, while the plaintext below is read
                // as UTF-8.
                byte[] keyBytes = ByteCodec.bytesToString(encLicense.secretKey).getBytes();
                byte[] encrypted = Base64Codec.decode(encoded);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(CipherConfig.KEY_ALGORITHM));
                Cipher cipher = Cipher.getInstance(String.valueOf(CipherConfig.TRANSFORMATION));
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] decrypted = cipher.doFinal(encrypted);
                rawLicense = new String(decrypted, "utf-8");
            } catch (Exception e) {
                callBack.onError(LicenseErrorCodes.LOCAL_FAILED_TO_DECRYPT_LICENSE_DATA,
                        e.getMessage());
                return;
            }

            // parse json data
            try {
                // Only JSONException is caught here, so any other exception from parsing
                // propagates out of authenticate.
                data = LicenseFileHelper.parseLicenseData(rawLicense);
            } catch (JSONException e) {
                callBack.onError(LicenseErrorCodes.LOCAL_FAILED_TO_PARSE_LICENSE_DATA,
                        e.getMessage());
                return;
            }

            //check
            if (data == null) {
                callBack.onError(LicenseErrorCodes.LOCAL_NULL_LICENSE_DATA, "");
                return;
            }

            // Set before the remaining checks, so a trial license that fails a later check still
            // leaves licenseEnv as TRIAL.
            if (data.env.equals("trial")) {
                licenseEnv = LicenseEnv.TRIAL;
            }

            if (!data.type.equalsIgnoreCase("of")) {
                callBack.onError(LicenseErrorCodes.LOCAL_LICENSE_WRONG_LICENSE_TYPE, data.type);
                return;
            }

            String packageName = context.getPackageName();
            String licensePackages = data.packageNames;
            // Entries are compared exactly, without trimming. In "a.b, c.d" the second entry is "
            // c.d", which does not match c.d. The entry "all" matches any package.
            String[] packageNames = licensePackages.split(",");

            boolean isMatch = false;
            for (String name : packageNames) {
                if (name.equals(packageName) || name.equals("all")) {
                    isMatch = true;
                    break;
                }
            }

            // A package mismatch is fatal only while verification is on;
            // setNeedPackageNameVerification(false) lets it pass.
            if (!isMatch && needPackageNameVerification) {
                callBack.onError(LicenseErrorCodes.LOCAL_WRONG_PACKAGE_NAME,
                        "packageName not match.");
                return;
            }

            int localDevice = DeviceIdentifier.getDeviceCode(context, configStore);
            int licenseDevice = data.device;
            // A code of 0 on either side skips the check, and a license device of -1 accepts any
            // device. Local 5 with license 7 fails; local 5 with license -1 passes.
            if (localDevice != 0 && licenseDevice != 0 && localDevice != licenseDevice &&
                    licenseDevice != -1) {
                callBack.onError(LicenseErrorCodes.LOCAL_WRONG_SCREEN,
                        "device not match. local = " + localDevice + "， expect = " + licenseDevice);
                return;
            }

            checkLicense(data);
        } else {
            callBack.onError(LicenseErrorCodes.LICENSE_STR_NOT_SET, "license not set");
        }
    }

    /**
     * Public, so it can be called with already-parsed data. It runs the default-key and expiry
     * checks and sends exactly one callback.
     */
    public void checkLicense(LicenseData licenseData) {
        if (!TextUtils.isEmpty(defaultLicenseKey)) {
            // The default key is matched exactly and case-sensitively.
            if (!licenseData.licenseKey.equals(defaultLicenseKey)) {
                callBack.onError(LicenseErrorCodes.LOCAL_WRONG_DEFAULT_LICENSE_KEY,
                        "default licenseKey not match");
                return;
            }
        }

        // 离线证书仅使用有效期控制，过期后无法再使用了
        long current = System.currentTimeMillis();
        // An expireTime of 0 means the license never expires. Otherwise it must be in epoch
        // milliseconds, and a time equal to now still passes.
        if (current > licenseData.expireTime && licenseData.expireTime != 0) {
            callBack.onError(LicenseErrorCodes.LOCAL_EXPIRED_LICENSE,
                    "license expired: " + licenseData.expireTime);
        } else {
            callBack.onSuccess();
        }
    }

    @Override
    public void setDefaultLicenseKey(String licenseKey) {
        this.defaultLicenseKey = licenseKey;
    }

    @Override
    public final LicenseEnv getLicenseEnv() {
        return licenseEnv;
    }

    /**
     * Affects only authenticate calls made after this is set.
     */
    public void setNeedPackageNameVerification(boolean hasPackageNameVerification) {
        this.needPackageNameVerification = hasPackageNameVerification;
    }
}
