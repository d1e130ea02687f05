/*
 * Stand-in for drarara-basedata's CustomCellWriteHandler: an EasyExcel write handler that widens
 * each column to its longest cell (head or data).
 */
package com.drarara.basedata.excel.handler;

import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;

import java.nio.charset.Charset;

public class CustomCellWriteHandler implements CellWriteHandler {

	/**
	 * Excel 的列宽上限为 255 个字符
	 */
	private static final int MAX_WIDTH = 255;

	private static final Charset GBK = Charset.forName("GBK");

	@Override
	public void afterCellDispose(CellWriteHandlerContext context) {
		Cell cell = context.getCell();
		if (cell == null) {
			return;
		}
		String text = cell.toString();
		// 汉字按两个字符宽计，再留两个字符的边
		int width = Math.min(MAX_WIDTH, text.getBytes(GBK).length + 2);
		Sheet sheet = context.getWriteSheetHolder().getSheet();
		int column = cell.getColumnIndex();
		if (width * 256 > sheet.getColumnWidth(column)) {
			sheet.setColumnWidth(column, width * 256);
		}
	}

}
