package com.briroza.crll.entity;

/**
 * The share poster of a building.
 */
public class PosterInfo {
}
