/*
 * Supplies a string label, which ResponseLoader uses as the download location.
 */
package com.cyvotia.app408320.response;

public interface LabelSource
{
    String getLabel();
}
