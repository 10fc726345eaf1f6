/*
 * Appends timestamped text entries to a log file under a fixed folder in external storage, with
 * one subfolder per tag. Nothing is written unless the caller passes true.
 */
package com.fentenix.search.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 创建日志文件用于调试错误日志的存储
 */
public class WriteLogFile {


    /**
     * 获取内存卡路径
     */
    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/hooyuulog";
    }

    /**
     * 将信息写入到文本文件中
     *
     * @param txt 日志信息
     * @param tag 类名
     */
    public static void writeLog(String txt, String tag, boolean isWriteFile) {

        if (isWriteFile) {
            //判断路径的存在
            String path = getInnerSDCardPath() + "/" + tag;
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs also creates the hooyuulog folder when it does not exist yet.
                dir.mkdirs();
            }
            //写入文件
            FileOutputStream out = null;
            try {
                //日期格式化
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Append mode keeps earlier entries and adds the new one at the end of the file.
                out = new FileOutputStream(new File(dir.getPath() + "/log.txt"), true);
                StringBuffer sb = new StringBuffer();
                // Each entry starts with a dashed header line holding the write time, followed by
                // the text on its own line.
                sb.append("-----------" + sdf.format(new Date()) + "------------\n");
                sb.append(txt + "\n");
                // Encoded as UTF-8, so the Chinese text and the tag content read back the same on
                // any device.
                out.write(sb.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even when the write throws.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
