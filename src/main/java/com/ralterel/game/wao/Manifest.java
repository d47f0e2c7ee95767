/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.ralterel.game.wao;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralterel.game.wao.permission.C2D_MESSAGE";
    }
}
