/*
 * Holds a filter's shader parameters as named values: a base type carrying the uniform name, and
 * four subclasses for one float, a float array, one int, and a texture read from a raw resource
 * together with its texture unit. The float and int values can be changed in place through
 * updateParam, while the name, resource id and unit are final once built.
 */
package com.dortefen.api.filter;

/**
 * A named shader parameter (uniform) of a filter and its value.
 */
public class GLParam {
    public final String name;

    /**
     * Package-private, so bare named parameters are made only by the subclasses here and by code
     * in this package.
     */
    GLParam(String name) {
        this.name = name;
    }

    public static class FloatGLParam extends GLParam {
        public float value;

        public FloatGLParam(String name, float value) {
            super(name);
            this.value = value;
        }

        public void updateParam(float value) {
            this.value = value;
        }
    }

    public static class FloatsGLParam extends GLParam {
        public float[] values;

        public FloatsGLParam(String name, float[] values) {
            super(name);
            this.values = values;
        }
    }

    public static class IntGLParam extends GLParam {
        public int value;

        public IntGLParam(String name, int value) {
            super(name);
            this.value = value;
        }

        public void updateParam(int value) {
            this.value = value;
        }
    }

    /** A texture read from a raw resource, bound to the given texture unit. */
    public static class TextureResGLParam extends GLParam {
        public final int resourceId;
        public final int textureUnit;

        public TextureResGLParam(String name, int resourceId, int textureUnit) {
            super(name);
            this.resourceId = resourceId;
            this.textureUnit = textureUnit;
        }
    }
}
