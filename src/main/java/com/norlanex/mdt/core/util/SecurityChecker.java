/*
 * Decides whether the app runs in a risky environment by OR-ing a chain of independent probes:
 * reflectively read system properties, an active VPN, the debuggable flag, the output of a shell
 * command, a marker line in this process's memory map, files in listed directories, output of
 * further shell commands, an installed package, a stack-trace marker and a reflectively read
 * static field. Names, paths and commands are held as byte arrays and turned into strings only
 * where they are used. isCompromised is the only public entry point; it stops at the first probe
 * that returns true and counts any exception that escapes a probe as compromised.
 */
package com.norlanex.mdt.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全检测
 */
public class SecurityChecker {
    /**
     * Each byte array here is turned into text with new String(byte[]), which uses the platform's
     * default charset.
     */
    private static byte[] suBinaryName = new byte[]{115,117};
    /**
     * Each entry is joined directly with a binary name, with no separator added, so each directory
     * needs its own trailing separator.
     */
    private static byte[][] searchDirs = {

    };
    private static byte[] fallbackBinaryName = new byte[]{
    };
    private static byte[] execCommand = new byte[]{
    };
    private static byte[] packageName = new byte[]{
    };

    private static byte[] installedPackageName = new byte[]{
    };

    private static byte[] versionCommand = new byte[]{
    };

    private static byte[] mapsPathTemplate = new byte[]{
    };

    private static byte[] mapsMarker = new byte[]{
    };

    private static byte[] propertyClassName = new byte[]{
    };
    private static byte[] propertyMethodName = new byte[]{
    };

    private static byte[] propertyKeyA = new byte[]{
    };

    private static byte[] propertyKeyB = new byte[]{
    };

    private static byte[] propertyExpectedValue = new byte[]{
    };

    private static byte[] exceptionMarkerA = new byte[]{
    };
    private static byte[] exceptionMarkerB = new byte[]{
    };
    private static byte[] hookClassName = new byte[]{
    };
    private static byte[] hookFieldName = new byte[]{
    };
    /**
     * 是否存在风险环境，出错时视为存在
     */
    public static boolean isCompromised(Context context) {
        // || stops at the first true, so the later probes, including the shell commands and the
        // package scan, run only when every earlier probe returns false.
        try {
            return hasSystemPropertyFlag()
                    || hasVpnConnection(context)
                    || isDebuggable(context)
                    || isDevelopmentEnabled()
                    || hasInjectedMap()
                    || hasSuBinaryInDirs()
                    || hasSuBinaryInAltDirs()
                    || !TextUtils.isEmpty(execAndRead(new String(execCommand)))
                    || !TextUtils.isEmpty(execAndRead(new String(packageName)))
                    || hasPackage(context, new String(installedPackageName))
                    || hasExceptionMarker()
                    || hasHookField();
        } catch (Exception e) {
            AdLogger.d("check error", e);
        }
        // Reached only when a probe throws out of the chain, because a normal result returns
        // above, so an error counts as a risky environment.
        return true;
    }

    /**
     * 是否存在su
     */
    private static boolean hasSuBinaryInDirs() {
        for (byte[] dir : searchDirs) {
            // The directory string and the name are simply concatenated, for example a directory
            // ending in a separator followed by the name.
            String suPath = new String(dir) + new String(suBinaryName);
            if (fileExists(suPath)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSuBinaryInAltDirs() {
        for (byte[] dir : searchDirs) {
            // Same directories as hasSuBinaryInDirs, but joined with fallbackBinaryName.
            String suPath = new String(dir) + new String(fallbackBinaryName);
            if (fileExists(suPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return true存在
     */
    private static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 执行shell
     */
    private static String execAndRead(String cmd) throws IOException {
        // Appends every stdout line with no separator between lines and then destroys the process.
        // stderr is never read, so a command that writes only to stderr gives an empty string. A
        // failure to start the command throws IOException to the caller.
        StringBuilder output = new StringBuilder();
        Process process = Runtime.getRuntime().exec(cmd);
        InputStreamReader reader = new InputStreamReader(process.getInputStream());
        BufferedReader input = new BufferedReader(reader);
        String line;
        while ((line = input.readLine()) != null) {
            output.append(line);
        }
        input.close();
        process.destroy();
        return output.toString();
    }

    /**
     * 遍历包名
     *
     * @param packageName 包名
     * @param context     Context
     * @return true 存在
     */
    private static boolean hasPackage(Context context, String packageName) {
        // Flag 0 asks for basic package info only; the scan is linear and uses an exact,
        // case-sensitive match.
        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packageList) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasExceptionMarker() {
        try {
            // Arrays.toString always returns text starting with '[', so Integer.valueOf always
            // throws here and the catch always runs.
            Integer.valueOf(Arrays.toString(new byte[]{}));
        } catch (Exception e) {
            // The trace is lowercased but the markers are not, so a marker matches only if it is
            // itself lowercase.
            String stackTrace = stackTraceOf(e).toLowerCase();
            if (stackTrace.contains(new String(exceptionMarkerA)) || stackTrace.contains(new String(exceptionMarkerB))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasHookField() {
        try {
            // Returns true only if the class loads through the system class loader and its static
            // field can be read; a missing class or field, or any other exception, gives false.
            Field hookField = ClassLoader.getSystemClassLoader().loadClass(
                    new String(hookClassName)).getDeclaredField(
                    new String(hookFieldName)
            );
            hookField.setAccessible(true);
            hookField.get(null);
            return true;
        } catch (Exception e) {
            AdLogger.d("SecurityCheck error", e);
            return false;
        }
    }

    private static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Throwable t = throwable;
        // Walks the whole cause chain; finding an UnknownHostException anywhere gives an empty
        // trace, which then contains no marker.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }

            t = t.getCause();
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // True only when FLAG_DEBUGGABLE is set in this app's own ApplicationInfo.
            debuggable = (0 != (
                    context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            AdLogger.d("SecurityCheck error", e);
        }
        return debuggable;
    }

    private static boolean isDevelopmentEnabled() {
        try {
            // readLine drops line terminators, so output of "1" followed by a newline parses as 1.
            // Any other number, non-numeric output or a failed exec gives false.
            return 1 == Integer.parseInt(execAndRead(new String(versionCommand)));
        } catch (Exception e) {
            // SUPPRESS.
        }
        return false;
    }

    private static boolean hasInjectedMap() {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        boolean isInjected = false;
        try {
            int curId = android.os.Process.myPid();
            // replaceAll puts the pid in place of every '0' character in the template, so '0' may
            // appear in it only as the pid placeholder. Example: pid 4321 turns each 0 into 4321.
            File exeFile = new File(new String(mapsPathTemplate).replaceAll("0",
                    String.valueOf(curId)));
            inputStream = new FileInputStream(exeFile);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            String readLine = "";
            String maps = new String(mapsMarker);
            // Only the first line whose lowercased text contains the marker is kept; later lines
            // are not read.
            while ((line = bufferedReader.readLine()) != null) {
                if (line.toLowerCase().contains(maps)) {
                    readLine = line;
                    break;
                }
            }
            inputStreamReader.close();
            bufferedReader.close();
            if (!TextUtils.isEmpty(readLine)) {
                String regex = "";
                Pattern pattern = Pattern.compile(regex);
                Matcher matchIdStr = pattern.matcher(readLine);
                // Parses the first match as an int, and a non-zero value marks the map as
                // injected. A match that is not numeric throws, and the empty catch leaves the
                // result false.
                if (matchIdStr.find()) {
                    String processIdStr = matchIdStr.group(0);
                    int processId = Integer.parseInt(processIdStr);
                    if (processId != 0)
                        isInjected = true;
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the file even when an exception cuts the read short.
            IOUtil.close(bufferedReader);
            IOUtil.close(inputStream);
            IOUtil.close(inputStreamReader);
        }
        return isInjected;
    }

    private static boolean hasSystemPropertyFlag() {
        try {
            Class<?> systemProperties = ClassLoader.getSystemClassLoader().loadClass(
                    new String(propertyClassName));
            Method method = systemProperties.getMethod(new String(propertyMethodName),
                    String.class);
            // String.valueOf turns a null result from the invoked method into the text "null",
            // which is non-empty and so counts as a mismatch below.
            String gsm = String.valueOf(method.invoke(null, new String((propertyKeyA))));
            String aid = String.valueOf(method.invoke(null, new String(propertyKeyB)));
            // True when either property's value is non-empty and differs from
            // propertyExpectedValue. Because && binds tighter than ||, the second line is a single
            // clause. Example: A empty and B equal to the expected value gives false.
            return !(TextUtils.isEmpty(gsm) || gsm.equals(new String(propertyExpectedValue))) ||
                    !TextUtils.isEmpty(aid) && !aid.equals(new String(propertyExpectedValue));
        } catch (Exception e) {
            AdLogger.d("SecurityCheck error", e);
            return false;
        }
    }

    /**
     * vpn 是否连接
     * @param context Context
     * @return true 已连接
     */
    private static boolean hasVpnConnection(Context context) {
        // On API 23 and above, any network that has VPN transport but lacks NOT_VPN counts as a
        // VPN. Errors are logged and give false.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // 当前是否有vpn 连接，通过ConnectivityManager来判断
                ConnectivityManager cmm = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (cmm == null) {
                    return false;
                }

                Network[] networks = cmm.getAllNetworks();
                for (Network network : networks) {
                    NetworkCapabilities networkCapabilities = cmm.getNetworkCapabilities(network);
                    if (networkCapabilities != null
                            && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            && !networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                AdLogger.d("Failed collecting ivc data", e);
            }

            return false;
        }
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        }
        // Used on API 16 to 22: collects the names of the interfaces that are up and checks
        // whether the list contains the given name.
        List<String> networkInterfaceList = new ArrayList<String>();
        try {
            List<NetworkInterface> interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.isUp()) {
                    networkInterfaceList.add(networkInterface.getName());
                }
            }
            return networkInterfaceList.contains("");
        } catch (Exception e) {
            AdLogger.d("SecurityCheck error", e);
        }
        return false;
    }
}
