// Stand-in for Living Wind's WindSnapshot: the horizontal wind vector at a place.
package com.macatmovie.livingwind.wind;

public record WindSnapshot(float windX, float windZ) {}
