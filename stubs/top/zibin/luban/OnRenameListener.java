// Stand-in for top.zibin:Luban (not served here): gives the output file name.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
