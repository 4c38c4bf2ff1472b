/*
 * Reads the update XML with a pull parser and copies the text of the DownloadPreUrl, VersionNo,
 * UpdateContent and VersionCode elements into a new UpdateInfo.
 */
package com.branero.sj_check.update;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoParser {
	public static UpdateInfo parse(InputStream is) throws IOException,XmlPullParserException {

		// 获取xml的解析类
		XmlPullParser parser = Xml.newPullParser();
		// 设置数据和解析的编码格式
		parser.setInput(is, "utf-8");
		// 获取当前的事件类型（对应的常量）
		int eventType = parser.getEventType();
		// 创建对象
		UpdateInfo info = new UpdateInfo();
		int count = 0;
		// Tags are matched at any depth and in any order; a repeated tag overwrites the earlier
		// value, and absent tags leave their fields null or 0.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// 判断当前的节点是否为开始标签
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 获取标签的名字
				if ("NameEn".equals(parser.getName())) {
					parser.nextText();
					count++;
				} else if ("DownloadPreUrl".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if ("VersionNo".equals(parser.getName())) {
					info.setVersion(parser.nextText());
					count++;
				} else if ("UpdateTime".equals(parser.getName())) {
					// 不处理
				} else if ("DocumentType".equals(parser.getName())) {
					// 不处理
				} else if ("UpdateContent".equals(parser.getName())) {
					info.setUpdateContent(parser.nextText());
					count++;
				} else if ("VersionCode".equals(parser.getName())) {
					// A non-numeric VersionCode throws NumberFormatException out of parse.
					info.setVersionCode(Integer.valueOf(parser.nextText()));
				}
				break;
			}
			// 获取下一个类型
			eventType = parser.next();
		}
		return info;
	}
}
