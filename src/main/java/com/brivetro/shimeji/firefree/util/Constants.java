package com.brivetro.shimeji.firefree.util;

public class Constants {
    // Toolbar and header colours of the size screen, picked by activeID % 5; each is dark enough
    // for the toolbar's white text.
    public static final String[] COLORS = {"#C62828", "#6A1B9A", "#1565C0", "#2E7D32", "#4E342E"};
}
