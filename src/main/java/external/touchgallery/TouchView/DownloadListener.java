package external.touchgallery.TouchView;

/**
 * Told when a gallery page has downloaded its picture.
 */
public interface DownloadListener {
    void onDownloadOver(String url, String localPath);
}
