/*
 * Copies the operator id, name, download URL, size and content id of an uploaded conference
 * document into a DocumentContent, so it can be forwarded like any other document. The operator id
 * and size are cast to int.
 */
package com.sellelor.uc.biz.msgmgr;

import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DocumentContent;

public class ConfUploadConverter {
    
    public static DocumentContent convert(ConfUploadContent confUploadContent) {
        DocumentContent documentContent = new DocumentContent();
        documentContent.setOperatorid((int) confUploadContent.operatorid);
        documentContent.setDoc_name(confUploadContent.doc_name);
        documentContent.setDown_url(confUploadContent.down_url);
        documentContent.setSize((int) confUploadContent.size);
        documentContent.setContentId(confUploadContent.contentId);
        return documentContent;
    }
    
}
