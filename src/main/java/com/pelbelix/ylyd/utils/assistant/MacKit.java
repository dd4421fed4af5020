/*
 * Debug panel entry that shows, as a toast, the hardware address of the network interface named
 * eth0. The click walks every interface, skips all others, and formats the address bytes as
 * lowercase two-digit hex joined by colons; any throwable is caught and its message toasted.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.ylyd.R;

import java.net.NetworkInterface;
import java.util.Collections;

import org.jetbrains.annotations.Nullable;

public class MacKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.mac_address_get;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name match ignores case, so "ETH0" counts too.
                if (!ni.getName().equalsIgnoreCase("eth0"))
                    continue;
                byte[] macBytes = ni.getHardwareAddress();
                // An interface without a hardware address gets a toast and the scan goes on.
                if (macBytes == null) {
                    ToastUtil.showStyledToast(context, "Didnt get ethe MAc address");
                    continue;
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte gets a trailing colon, and a negative byte prints unsigned: bytes
                    // 0x0A and 0xFF give "0a:ff:", whose last colon is dropped below.
                    macAddress.append(String.format("%02x:", b));
                }

                // The guard matters for a zero-length address, where deleteCharAt on an empty
                // builder would throw.
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                ToastUtil.showStyledToast(context, macAddress.toString());
            }
        } catch (Throwable e) {
            ToastUtil.showStyledToast(context, e.getMessage());
        }
    }
}
