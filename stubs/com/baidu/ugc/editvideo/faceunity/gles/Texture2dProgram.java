package com.baidu.ugc.editvideo.faceunity.gles;

/**
 * Stand-in for the capture SDK's GL shader program (a renderer): it keeps the kind of texture
 * that it draws; no shader is compiled.
 */
public class Texture2dProgram {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT, TEXTURE_2D_AR, TEXTURE_2D_FOLLOW, TEXTURE_2D_SLIDE, TEXTURE_2D_X_BLUR
    }

    private final ProgramType mProgramType;

    public Texture2dProgram(ProgramType programType) {
        mProgramType = programType;
    }

    public ProgramType getProgramType() {
        return mProgramType;
    }
}
