package net.galbemex.syy.downloadapk;

import android.support.v4.content.FileProvider;

/**
 * 安装包的 FileProvider（清单中 authority 为 net.galbemex.syy.apkprovider，路径见 xml/file_paths）。
 * 单独一个子类，避免和其他库声明的 FileProvider 冲突。
 */
public class SyyProvider extends FileProvider {
}
