/*
 * Avatar response with the stored file name and its file URI.
 */
package com.dradera.mobile.response;

public class AvatarRps {
    public String FileName;
    public String FileUri;
}
