/*
 * Fixed label source that returns exactly the string it was given, null included.
 */
package com.cyvotia.app408320.response;

public final class StringLabel implements LabelSource
{
    private String label;

    public StringLabel(String label)
    {
        this.label = label;
    }


    @Override
    public final String getLabel()
    {
        return label;
    }
}
