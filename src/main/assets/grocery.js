[
  {"name": "Tomaten", "flag": true},
  {"name": "Zucchini", "flag": true},
  {"name": "Mozzarella", "flag": true},
  {"name": "Spaghetti", "flag": true},
  {"name": "Zwiebel", "flag": true},
  {"name": "Topfen", "flag": false}
]
