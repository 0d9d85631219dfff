// Stand-in for the app's bill server (test use only): the agent's data that the server keeps.
package com.ixdelin.billserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The agent's data, read from seed.json (class path root, else stubs/billserver/seed.json).
 * Fields are public so tests can set the data a branch needs. Days are offsets from today.
 */
public class BillState {

    public String mobile;
    /** Coin balance. */
    public int balance;
    /** Price of one order, in coins. */
    public int price;
    public List<Integer> amountList = new ArrayList<>();
    /** The product choice; empty means not configured. */
    public List<String> orderType = new ArrayList<>();
    public boolean isManager;
    public String identityStatus;
    /** Whether the agent's free first order has been sent. */
    public boolean freeOrderSent;
    public String marqueeMessage;
    public String sendStatusMessage;
    public List<Order> orders = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public Banner screenAd;
    /** Recharge orders by payTxId. */
    public Map<String, Payment> payments = new HashMap<>();

    public static class Order {
        public String id;
        public int day;
        public String time;
        public String userName;
        public String loanAmount;
        public String cycleTime;
        /** NORMAL, FREE or OVERDUE. */
        public String status;

        public String orderTime() {
            return LocalDate.now().plusDays(day) + " " + time;
        }
    }

    public static class Message {
        public int id;
        /** NOTICE or SYSTEM. */
        public String msgType;
        public String content;
        public int day;
        public String time;
        /** NATIVE, H5 or NONE. */
        public String linkType;
        public String linkUrl;
        public boolean read;

        public String createTime() {
            return LocalDate.now().plusDays(day) + " " + time;
        }
    }

    public static class Banner {
        public String picUrl;
        public String linkUrl;
    }

    public static class Payment {
        public int amount;
        public boolean credited;
    }

    static BillState load() {
        try (Reader reader = new InputStreamReader(openSeed(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, BillState.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the bill server seed", e);
        }
    }

    private static InputStream openSeed() throws Exception {
        InputStream in = BillState.class.getClassLoader().getResourceAsStream("seed.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/billserver/seed.json"));
    }
}
