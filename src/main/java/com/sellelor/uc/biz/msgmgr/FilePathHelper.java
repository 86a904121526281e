/*
 * Chooses local paths under the docs directory for files being downloaded or sent.
 * resolveFileSummary reuses the recorded path for a known URL. Otherwise it records a new entry
 * whose count numbers duplicates of the same name and suffix, and falls back to an MD5-of-URL name
 * if the save fails.
 */
package com.sellelor.uc.biz.msgmgr;

import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.data.FileSummaryInfo;
import com.sellelor.uc.base.data.FileSummaryRepository;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.StringUtil2;

public class FilePathHelper {
    private static final String TAG = "FilePathHelper";
    
    /**
     * 下载或发送文件生成本地文件路径：文件路径=docs目录+文件url的MD5+后缀名
     *
     * @param url     文件url
     * @param docName 文件后缀名
     * @return 本地文件路径
     */
    public String buildFilePath(String url, String docName) {
        StringBuilder pathBuilder = new StringBuilder();
        // A null docName leaves the path ending in a bare dot. The value is lowercased, so "PDF"
        // and "pdf" give the same path.
        pathBuilder.append(StoragePaths.getDocsDir()).append(DigestUtil.md5String(url)).append(".")
                .append(docName == null ? "" : docName.toLowerCase());

        return pathBuilder.toString();
    }

    /**
     * 确认将要存储的下载文件的路径
     *
     * @param downloadFullPath 原始下载路劲
     * @param fileUrl    下载文件地址
     * @return 本地文件路径
     */
    public String resolveFileSummary(String downloadFullPath, String fileUrl) {
        String suffix = FileUtil.getFileSuffix(downloadFullPath);
        suffix = suffix == null ? "" : suffix.toLowerCase();
        String url = fileUrl == null ? "" : fileUrl;
        String fileName = FileUtil.getFileName(downloadFullPath);
        fileName = fileName == null ? "" : fileName;
        // the name is kept without its suffix, which buildSummaryPath adds back
        if (!suffix.isEmpty()) {
            // Removes the suffix and its dot by length: for a name "Report.PDF" the suffix is
            // "pdf", so 10 - 3 - 1 = 6 leaves "Report".
            fileName = fileName.substring(0, fileName.length() - suffix.length() - 1);
        }

        FileSummaryRepository fileSummaryDao = DaoProvider.INSTANCE.getContactDao();
        // A URL already on record returns its stored path, so the same URL resolves to the same
        // place each time.
        FileSummaryInfo fileSummary = fileSummaryDao.getFileSummaryByUrl(url);
        if (fileSummary != null) {
            return buildSummaryPath(fileSummary);
        }
        FileSummaryInfo result = fileSummaryDao.getFileSummary(fileName, suffix);
        LogUtil.info(TAG, "getByFileNameAndSuffix -> " + fileName + ", " + suffix + "result = " + result);
        if (result == null) {//本地不存在相同文件名/后缀组合的文件
            result = new FileSummaryInfo(0, url, fileName, suffix, 0);
        } else {//本地存在
            // A name and suffix already on record get the next count; e.g. a stored count of 1
            // gives 2 and the path Report(2).pdf.
            int sameCount = result.getCount();
            result = new FileSummaryInfo(0, url, fileName, suffix, sameCount + 1);
        }
        long insertIndex = fileSummaryDao.saveFileSummary(result);
        // A save result of -1 means failure, and the path then comes from the URL hash instead of
        // the name.
        if (insertIndex == -1) {//存储失败
            return buildFilePath(url, suffix);
        } else {
            return buildSummaryPath(result);
        }
    }

    private String buildSummaryPath(FileSummaryInfo fileSummary) {
        StringBuffer pathBuffer = new StringBuffer();
        pathBuffer.append(StoragePaths.getDocsDir());
        pathBuffer.append(fileSummary.getFileName());
        // A count of 0 adds no parentheses and an empty suffix adds no dot, so the first copy of
        // Report.pdf keeps its plain name.
        if (fileSummary.getCount() > 0) {
            pathBuffer.append("(" + fileSummary.getCount() + ")");
        }
        if (!StringUtil2.isEmpty(fileSummary.getFileSuffix())) {
            pathBuffer.append(".");
            pathBuffer.append(fileSummary.getFileSuffix());
        }
        return pathBuffer.toString();
    }
}
