/*
 * Stand-in for drarara-basedata's QRCodeUtil: makes QR-code pictures (hutool QrCodeUtil, which
 * needs com.google.zxing:core), writes their names under them, zips them and sends the zip.
 */
package com.drarara.basedata.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class QRCodeUtil {

	private static final int QR_SIZE = 300;
	private static final int TEXT_HEIGHT = 40;
	private static final String SUFFIX = ".png";

	/**
	 * 生成二维码图片 dir/imgName.png
	 */
	public static void createImageToFile(String content, String dir, String imgName) {
		FileUtil.mkdir(dir);
		QrCodeUtil.generate(content, QR_SIZE, QR_SIZE, new File(dir, imgName + SUFFIX));
	}

	/**
	 * 在 srcDir/imgName.png 下方写上 imgName，存为 destDir/imgName.png
	 */
	public static void pressText(String imgName, String srcDir, String destDir) {
		try {
			BufferedImage qr = ImageIO.read(new File(srcDir, imgName + SUFFIX));
			BufferedImage image = new BufferedImage(qr.getWidth(), qr.getHeight() + TEXT_HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(qr, 0, 0, null);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(Color.BLACK);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
			FontMetrics metrics = g.getFontMetrics();
			int x = Math.max(0, (image.getWidth() - metrics.stringWidth(imgName)) / 2);
			g.drawString(imgName, x, qr.getHeight() + (TEXT_HEIGHT + metrics.getAscent()) / 2 - 4);
			g.dispose();
			FileUtil.mkdir(destDir);
			ImageIO.write(image, "png", new File(destDir, imgName + SUFFIX));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 把 sourceDir 下的图片打包为 zipDir/zipFileName.zip
	 */
	public static void fileToZip(String sourceDir, String zipDir, String zipFileName) {
		File[] files = new File(sourceDir).listFiles((dir, name) -> name.endsWith(SUFFIX));
		FileUtil.mkdir(zipDir);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(zipDir, zipFileName + ".zip")))) {
			if (files != null) {
				for (File file : files) {
					zip.putNextEntry(new ZipEntry(file.getName()));
					Files.copy(file.toPath(), zip);
					zip.closeEntry();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 把文件 filePath 作为附件 fileName（已编码）写入响应
	 */
	public static void downFile(HttpServletRequest request, HttpServletResponse response, String filePath, String fileName) {
		File file = new File(filePath);
		response.reset();
		response.setContentType("application/octet-stream");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
		response.setContentLengthLong(file.length());
		try (OutputStream out = response.getOutputStream()) {
			Files.copy(file.toPath(), out);
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 删除目录及其中的文件
	 */
	public static boolean deleteDirectory(String path) {
		return FileUtil.del(path);
	}

}
