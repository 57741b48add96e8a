/*
 * Data holder for one dashboard carousel banner. It is made empty through the implicit no-arg
 * constructor and filled one setter at a time. The banner image value is the one field with a
 * getter.
 */
package com.pritador.project.ks.pojo;

/**
 * One banner of the dashboard carousel; metadata names the kind of game it leads to.
 */
public class BannerModel {
    /**
     * The string fields stay null until their setters run.
     */
    private String banner, metadata, game, id, parent, provider, urlparameters, menu, providerType;
    /**
     * The two ints read 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int gameId, gameType;

    /**
     * Each setter stores its argument as is, with no check or trimming.
     */
    public String getBanner() { return banner; }
    public void setBanner(String banner) { this.banner = banner; }
    public void setMetadata(String metadata) { this.metadata = metadata; }
    public void setGame(String game) { this.game = game; }
    public void setId(String id) { this.id = id; }
    public void setParent(String parent) { this.parent = parent; }
    public void setProvider(String provider) { this.provider = provider; }
    public void setUrlparameters(String urlparameters) { this.urlparameters = urlparameters; }
    public void setMenu(String menu) { this.menu = menu; }
    public void setProviderType(String providerType) { this.providerType = providerType; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setGameType(int gameType) { this.gameType = gameType; }
}
